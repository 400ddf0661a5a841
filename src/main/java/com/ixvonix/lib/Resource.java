/*
 * Holds a ResultStatus with optional data and message, and the three is-methods test the status.
 * Equality and the hash both cover all three fields, and null data or message is allowed.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

public final class Resource<T> {

    public final ResultStatus status;

    public final T data;

    public final String message;

    public Resource(ResultStatus status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public final boolean isError() {
        return this.status == ResultStatus.ERROR;
    }

    public final boolean isLoading() {
        return this.status == ResultStatus.LOADING;
    }

    public final boolean isSuccess() {
        return this.status == ResultStatus.SUCCESS;
    }

    @Override
    public final String toString() {
        // The text lists status, data and message in that order, closed by a parenthesis.
        StringBuilder builder = StringUtil.builderOf("Resource(status=");
        builder.append(this.status);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", message=");
        return StringBuilderEnds.appendAndBuild(builder, this.message, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality ignores the type argument, because only the fields are compared.
        if (!(obj instanceof Resource)) {
            return false;
        }
        Resource resource = (Resource) obj;
        if (this.status != resource.status) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, resource.data)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, resource.message);
    }

    @Override
    public final int hashCode() {
        // The hash is (status * 31 + data) * 31 + message, with null data or message counting as
        // 0. status must not be null here.
        int hashCode = this.status.hashCode() * 31;
        T t = this.data;
        int hashCode2 = (hashCode + (t == null ? 0 : t.hashCode())) * 31;
        String message = this.message;
        return hashCode2 + (message != null ? message.hashCode() : 0);
    }
}
