package calneTix;

/**
 * The class is empty and package-private, so code outside calneTix cannot reach it.
 */
class TreeSceneHelper
{
}
