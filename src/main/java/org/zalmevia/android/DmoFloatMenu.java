/*
 * Class with no fields or methods.
 */
package org.zalmevia.android;

public class DmoFloatMenu {
}
