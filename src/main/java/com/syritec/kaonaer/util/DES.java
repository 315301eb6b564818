package com.syritec.kaonaer.util;

/**
 * Only the type of an unused field (MPhoneLoginActivity.des).
 */
public class DES {
}
