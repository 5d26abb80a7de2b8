package com.soldador.homework.entity.homework;

/**
 * A teacher's voice comment on a homework answer.
 */
public class TeacherVoiceComment {
}
