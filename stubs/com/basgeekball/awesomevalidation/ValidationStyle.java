// Stand-in for the AwesomeValidation library's ValidationStyle (package
// com.basgeekball.awesomevalidation), which the package registry does not serve. BASIC shows the error
// on the EditText itself, the only style the app uses.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
