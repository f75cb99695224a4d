package com.belranex.videobook.model.bean;

/**
 * Author of a comment.
 */
public class AuthorBean {
}
