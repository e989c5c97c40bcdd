/*
 * Inherits all behaviour from FileProvider unchanged, as a separately named class.
 */
package com.renletor;

import android.support.v4.content.FileProvider;

public class XiangWanProvider extends FileProvider {
}
