/*
 * Carries four strings, a query, a patch and from and to dates, set together by the constructor
 * into public fields.
 */
package com.allavo.yearbook.Models;

public class ExportParams {
    public String Query;
    public String Patch;
    public String FromDate;
    public String ToDate;

    public ExportParams(String query, String patch, String fromDate, String toDate) {
        Query = query;
        Patch = patch;
        FromDate = fromDate;
        ToDate = toDate;
    }
}
