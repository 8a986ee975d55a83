package com.selvanix.core.exceptions;

/**
 * The call needs a logged-in user, and no valid token went with it.
 */
public class AuthExpiredException extends Exception {
}
