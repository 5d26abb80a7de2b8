package com.soldador.studycenter.widget.download

import com.soldador.studycenter.data.ResMultipleEntity

/** Decides whether and how a resource is downloaded once its download button is tapped. */
interface OnCompanionListener {
    fun downloadConfig(itemData: ResMultipleEntity)
}
