// Stand-in for the AwesomeValidation library's SimpleCustomValidation (package
// com.basgeekball.awesomevalidation.utility.custom), which the package registry does not serve.
package com.basgeekball.awesomevalidation.utility.custom;

public interface SimpleCustomValidation {
    boolean compare(String input);
}
