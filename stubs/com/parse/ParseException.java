// Stand-in for com.parse.ParseException (Parse Android SDK): the error type of the callbacks; this stand-in never raises one.
package com.parse;

public class ParseException extends Exception {
}
