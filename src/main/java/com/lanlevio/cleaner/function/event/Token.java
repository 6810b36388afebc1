/*
 * Empty class with no members; only its type distinguishes it.
 */
package com.lanlevio.cleaner.function.event;

public class Token {

}
