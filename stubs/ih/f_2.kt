// Stand-in for the outside analytics SDK (obfuscated package `ih`) whose set-up MainActivity
// calls; no registry serves it. This is its config object: it only holds what it is given.
package ih

/**
 * Analytics configuration: the user name and app token the app passes at start.
 */
class f_2(val user: String, val appToken: String)
