package com.soldador.studycenter.data

import com.soldador.download.PostCard

/**
 * A learning resource of a lesson's list: its id, file type (1 picture, 2 audio, 3 video, 4 PDF),
 * the tail of its address that the download service knows its task by, and its download.
 */
class ResMultipleEntity(
    var id: Int = 0,
    var fileType: Int = 0,
    var shortUrl: String = "",
    var postCard: PostCard = PostCard()
)
