/*
 * Checks user-entered form fields for login, registration and profile edits and returns one
 * message per field. Each public validator builds a fresh map from the key constants below to a
 * message from the private errorsIn helpers, which test emptiness first and then format or length.
 * A field that passes still gets an entry holding NO_ERRORS, so callers must compare each value to
 * NO_ERRORS rather than test the map for emptiness.
 */
package com.dordario.shop.util

import android.text.TextUtils
import android.util.Patterns

import com.dordario.shop.businesslogic.authentication.User

object AuthUtil {

    /**
     * These keys name the entries in the returned maps; FIRST_NAME, LAST_NAME and PHONE_NUMBER are
     * used only for registration.
     */
    val NAME_KEY = "name"
    val EMAIL_KEY = "email"
    val PASSWORD_KEY = "password"
    val FIRST_NAME = "firstName"
    val LAST_NAME = "lastName"
    val PHONE_NUMBER = "phone_number"
    val OLD_PASSWORD_KEY = "old_password"

    val PASSWORD_INVALID_ERR = "Password can't be less than 6 characters"
    /**
     * Marks a valid field; every returned map holds this for each field that passed.
     */
    val NO_ERRORS = "No Errors found"

    fun validateLoginUserInput(email: String?, password: String?): Map<String, String> {
        val errors: MutableMap<String, String> = HashMap()
        // The !! casts throw NullPointerException on a null email or password before any message
        // is built.
        errors[EMAIL_KEY] = errorsInEmail(email!!)
        errors[PASSWORD_KEY] = errorsInPassword(password!!)
        return errors
    }

    fun validateRegisterUserInput(user: User): Map<String, String> {
        val errors: MutableMap<String, String> = HashMap()
        errors[EMAIL_KEY] = errorsInEmail(user.email!!)
        errors[PASSWORD_KEY] = errorsInPassword(user.password!!)
        // firstName and lastName both go through errorsInName, so an empty one reads "Name can't
        // be empty" under its own key.
        errors[FIRST_NAME] = errorsInName(user.firstName!!)
        errors[LAST_NAME] = errorsInName(user.lastName!!)
        // phone is passed as is, since errorsInPhoneNumber handles null itself.
        errors[PHONE_NUMBER] = errorsInPhoneNumber(user.phone)
        return errors
    }

    fun validateNewUserInfo(email: String, name: String): Map<String, String> {
        val errors: MutableMap<String, String> = HashMap()
        errors[NAME_KEY] = errorsInName(name)
        errors[EMAIL_KEY] = errorsInEmail(email)
        return errors
    }

    private fun validateChangePwdUserInput(
        curPassword: String,
        newPassword: String
    ): Map<String, String> {
        val errors: MutableMap<String, String> = HashMap()
        // The current password gets the same empty and length rules, keyed by OLD_PASSWORD_KEY so
        // its message stays apart from the new one.
        errors[OLD_PASSWORD_KEY] = errorsInPassword(curPassword)
        errors[PASSWORD_KEY] = errorsInPassword(newPassword)
        return errors
    }

    private fun errorsInName(name: String): String {
        return when {
            isFieldEmpty(name) -> {
                generateEmptyErrorMessage("Name")
            }
            else -> {
                NO_ERRORS
            }
        }
    }

    /* Email validation */
    private fun errorsInEmail(email: String): String {
        // Order matters here: an empty value reports the empty message, not the format one.
        return when {
            isFieldEmpty(email) -> {
                generateEmptyErrorMessage("Email")
            }
            !isEmailFormatValid(email) -> {
                generateNotValidFormatErrorMessage("Email")
            }
            else -> {
                NO_ERRORS
            }
        }
    }

    private fun errorsInPassword(password: String): String {
        return when {
            isFieldEmpty(password) -> {
                generateEmptyErrorMessage("Password")
            }
            !isPasswordLengthValid(password) -> {
                PASSWORD_INVALID_ERR
            }
            else -> {
                NO_ERRORS
            }
        }
    }

    private fun errorsInPhoneNumber(phoneNumber: String?): String {
        return when {
            isFieldEmpty(phoneNumber) -> {
                generateEmptyErrorMessage("Phone Number")
            }
            // not null here, the empty check above covers null
            !isPhoneNumberFormatValid(phoneNumber!!) -> {
                generateNotValidFormatErrorMessage("Phone Number")
            }
            else -> NO_ERRORS
        }
    }

    private fun isFieldEmpty(field: String?): Boolean {
        // True for null or zero length; a string of spaces counts as not empty.
        return TextUtils.isEmpty(field)
    }

    private fun isEmailFormatValid(email: String): Boolean {
        // find() succeeds when any part of the text matches the pattern, not only when the whole
        // string does.
        return Patterns.EMAIL_ADDRESS.matcher(email).find()
    }


    private fun isPhoneNumberFormatValid(phoneNumber: String): Boolean {
        // Only the length is checked, inclusive at both ends: 5 characters fail, 6 and 13 pass, 14
        // fail.
        return phoneNumber.length in 6..13
    }

    private fun isPasswordLengthValid(password: String): Boolean {
        // For example "12345" gets PASSWORD_INVALID_ERR and "123456" passes.
        return password.length >= 6
    }


    private fun generateEmptyErrorMessage(field: String): String {
        return "$field can't be empty"
    }

    private fun generateNotValidFormatErrorMessage(field: String): String {
        return "$field format isn't valid"
    }

}
