/*
 * Color choices for a tag; TagColView picks its layout from them.
 */
package com.lanredor.academy.fork.widgets.tags;

public enum TagColorType {
	Yellow, Gray;
}
