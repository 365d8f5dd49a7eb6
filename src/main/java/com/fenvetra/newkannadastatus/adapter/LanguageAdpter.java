/*
 * Declares an empty class with no fields or methods.
 */
package com.fenvetra.newkannadastatus.adapter;

public class LanguageAdpter {



}
