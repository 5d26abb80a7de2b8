package com.soldador.base.web.entity;

/**
 * A picture in a picture folder.
 */
public class ImageInfo {
}
