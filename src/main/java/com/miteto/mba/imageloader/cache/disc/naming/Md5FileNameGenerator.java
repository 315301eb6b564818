package com.miteto.mba.imageloader.cache.disc.naming;

/**
 * Names cached files by the MD5 of the image uri.
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
