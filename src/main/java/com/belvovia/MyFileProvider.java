/*
 * Empty subclass of the support library FileProvider; all behaviour is inherited.
 */
package com.belvovia;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider
{
}
