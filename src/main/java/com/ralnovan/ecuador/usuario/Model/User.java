package com.ralnovan.ecuador.usuario.Model;

/**
 * The signed-in rider. The rider's values are kept in the session (Common.nameSesion).
 */
public class User {
}
