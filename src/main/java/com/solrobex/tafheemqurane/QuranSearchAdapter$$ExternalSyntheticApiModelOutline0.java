/*
 * Declares an empty final class with no members in this package.
 */
package com.solrobex.tafheemqurane;

public final /* synthetic */ class QuranSearchAdapter$$ExternalSyntheticApiModelOutline0 {
}
