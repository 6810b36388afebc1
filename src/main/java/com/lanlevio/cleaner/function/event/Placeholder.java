/*
 * Empty class with nothing inside; used only as a distinct type.
 */
package com.lanlevio.cleaner.function.event;

public class Placeholder {
}
