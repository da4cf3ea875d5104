package com.youyi.yyviewsdklibrary;

/**
 * Replacement of the maker's view library: the signatures that YYSDK.isRightSign knows.
 */
public enum SignEnum {
    haifei
}
