// Stand-in for the AwesomeValidation library (package com.basgeekball.awesomevalidation), which the
// package registry does not serve. validate() checks every rule against the field's current text
// (patterns must match the whole text, custom rules call compare), sets the rule's error text on each
// failing EditText, clears it on the others, and returns false when any rule fails.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private final List<Rule> mRules = new ArrayList<>();

    private static class Rule {
        Activity activity;
        int viewId;
        Pattern pattern;
        SimpleCustomValidation custom;
        int errMsgId;
    }

    public AwesomeValidation(ValidationStyle style) {
        // BASIC is the only style: errors go on the EditText.
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgId);
    }

    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgId) {
        addRule(activity, viewId, pattern, null, errMsgId);
    }

    public void addValidation(Activity activity, int viewId, SimpleCustomValidation validation, int errMsgId) {
        addRule(activity, viewId, null, validation, errMsgId);
    }

    private void addRule(Activity activity, int viewId, Pattern pattern, SimpleCustomValidation custom, int errMsgId) {
        Rule rule = new Rule();
        rule.activity = activity;
        rule.viewId = viewId;
        rule.pattern = pattern;
        rule.custom = custom;
        rule.errMsgId = errMsgId;
        mRules.add(rule);
    }

    public boolean validate() {
        // Each field keeps the error of its first failing rule, or null when all its rules pass.
        Map<EditText, String> errors = new LinkedHashMap<>();
        boolean valid = true;
        for (Rule rule : mRules) {
            EditText field = (EditText) rule.activity.findViewById(rule.viewId);
            String text = field.getText().toString();
            boolean passes = rule.pattern != null ? rule.pattern.matcher(text).matches() : rule.custom.compare(text);
            if (!errors.containsKey(field)) {
                errors.put(field, null);
            }
            if (!passes) {
                valid = false;
                if (errors.get(field) == null) {
                    errors.put(field, rule.activity.getString(rule.errMsgId));
                }
            }
        }
        for (Map.Entry<EditText, String> entry : errors.entrySet()) {
            entry.getKey().setError(entry.getValue());
        }
        return valid;
    }
}
