/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.image.translate.cameratranslator.fragments;

public abstract class BaseFragment {
}
