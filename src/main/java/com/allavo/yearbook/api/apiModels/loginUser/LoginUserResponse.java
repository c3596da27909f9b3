/*
 * Adds no fields; it inherits UUID and Mobile and has its own parcel wrapper.
 */
package com.allavo.yearbook.api.apiModels.loginUser;

import com.allavo.yearbook.api.apiModels.RegisterLoginResponse;

import org.parceler.Parcel;

@Parcel
public class LoginUserResponse extends RegisterLoginResponse {

}
