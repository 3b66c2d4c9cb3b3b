/*
 * Six language constants, with ordinals running from EN at 0 to ES at 5.
 */
package com.dallero.watchface.options;

public enum LANGUAGE {
    EN,
    FR,
    KO,
    RU,
    AR,
    ES
}
