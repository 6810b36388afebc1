/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.lanlevio.cleaner.function.event;

public class EmptyRecord {
}
