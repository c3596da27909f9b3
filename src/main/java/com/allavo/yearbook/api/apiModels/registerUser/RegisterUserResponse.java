/*
 * Body type of the registerUser call; every field it holds is inherited from
 * RegisterLoginResponse.
 */
package com.allavo.yearbook.api.apiModels.registerUser;

import com.allavo.yearbook.api.apiModels.RegisterLoginResponse;

import org.parceler.Parcel;

@Parcel
public class RegisterUserResponse extends RegisterLoginResponse {
}
