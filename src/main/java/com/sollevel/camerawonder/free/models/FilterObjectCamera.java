package com.sollevel.camerawonder.free.models;

/**
 * Element type of the camera's filter slide list, which nothing fills.
 */
public class FilterObjectCamera {
}
