package com.soldador.base.entity;

import java.io.Serializable;

/**
 * A class of the student's task list.
 */
public class MineTaskClassEntity implements Serializable {
}
