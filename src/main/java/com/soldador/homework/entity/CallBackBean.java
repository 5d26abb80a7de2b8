package com.soldador.homework.entity;

/**
 * An item the homework web page reports when a question is answered.
 */
public class CallBackBean {
}
