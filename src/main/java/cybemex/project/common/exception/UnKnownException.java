/*
 * Checked exception whose message is the localized unknown-error string, read from resources when
 * it is constructed.
 */
package cybemex.project.common.exception;

import com.R;

import cybemex.project.common.utils.MessageUtils;

public class UnKnownException extends Exception {

    public UnKnownException() {
        super(MessageUtils.getString(R.string.string_unkown_error));
    }
}
