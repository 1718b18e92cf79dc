// Stand-in for AutoConfig's ConfigData: marks a class as a config AutoConfig can hold.
package me.shedaniel.autoconfig;

/**
 * AutoConfig's version also has validatePostLoad, which this stub never calls.
 */
public interface ConfigData {
}
