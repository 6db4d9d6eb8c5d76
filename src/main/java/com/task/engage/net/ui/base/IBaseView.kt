/*
 * Marker interface for views, typed by their presenter P.
 */
package com.task.engage.net.ui.base

interface IBaseView<P>
