// Stand-in for Google's User Messaging Platform error type.
package com.google.android.ump;

public class FormError {
}
