/*
 * Empty class with only a public no-argument constructor and no behaviour.
 */
package com.jalnero.conseilbienetre;

@SuppressWarnings("EmptyMethod")
public class DataBindingTriggerClass {

    public DataBindingTriggerClass() {}
}
