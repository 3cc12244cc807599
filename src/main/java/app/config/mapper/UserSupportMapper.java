/*
 * Copies the support URL, contact-form URL and new-message value into UserSupport; null data gives
 * null.
 */
package app.config.mapper;

import com.ixtenix.felis.core.config.dto.UserSupportData;

import app.config.UserSupport;

public abstract class UserSupportMapper {
    public static final UserSupport mapUserSupport(UserSupportData data) {
        if (data == null) {
            return null;
        }
        return new UserSupport(data.getUrl(), data.getContactFormUrl(), data.getNewMessage());
    }
}
