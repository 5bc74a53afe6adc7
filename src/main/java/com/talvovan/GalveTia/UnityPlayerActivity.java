/*
 * An empty subclass whose behaviour comes entirely from UnityPlayerNativeActivity.
 */
package com.talvovan.GalveTia;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {

}
