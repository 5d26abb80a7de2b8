package com.soldador.base.entity;

/**
 * Where a homework upload goes.
 */
public class UploadCloudEntity {
}
