package com.lib.common.utils;

/**
 * com.to.base.common.MachineUtils under the name the cleaner's pages import.
 */
public class MachineUtils extends com.to.base.common.MachineUtils {
}
