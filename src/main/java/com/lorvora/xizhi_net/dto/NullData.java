package com.lorvora.xizhi_net.dto;

/** The data of an answer that carries none. */
public class NullData {
}
