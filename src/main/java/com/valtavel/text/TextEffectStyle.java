package com.valtavel.text;

/**
 * Which text effect a string is drawn with, named by the id the effect is registered under. Holds
 * no client classes, so either side can pass it around.
 */
public record TextEffectStyle(String id) {}
