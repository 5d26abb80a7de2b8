package com.soldador.base.entity;

/**
 * What a homework or exercise page needs to open.
 */
public class AiXueXiEntity {
}
