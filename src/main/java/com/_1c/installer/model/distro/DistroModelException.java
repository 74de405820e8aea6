package com._1c.installer.model.distro;

/**
 * Описание дистрибутива не соответствует правилам модели.
 */
public class DistroModelException extends RuntimeException {

    public DistroModelException(String message) {
        super(message);
    }
}
