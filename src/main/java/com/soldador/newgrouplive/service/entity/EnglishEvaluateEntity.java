package com.soldador.newgrouplive.service.entity;

/**
 * The AI score and diamonds awarded for an English evaluation.
 */
public class EnglishEvaluateEntity {
}
