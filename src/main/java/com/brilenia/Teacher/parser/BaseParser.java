/*
 * Subclasses fix T and turn one JSON reply string into that result type.
 */
package com.brilenia.Teacher.parser;

/** Turns a JSON reply into the object that a request's caller expects. */
public abstract class BaseParser<T> {
  public abstract T parseJSON(String json);
}
