package com.quavavel.payments;

// Placeholder class with no members.
class EmptyStub {}
