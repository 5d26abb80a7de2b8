package com.soldador.base.entity;

/**
 * A learning task's details.
 */
public class LearnTaskDetailsEntity {
}
