package com.selvato.pastnotifications;

/**
 * generated
 */
public class DataBindingTriggerClass {}
