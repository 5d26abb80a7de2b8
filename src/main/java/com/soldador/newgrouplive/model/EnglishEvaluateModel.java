package com.soldador.newgrouplive.model;

/**
 * The model side of the English evaluation screen.
 */
public class EnglishEvaluateModel {
}
