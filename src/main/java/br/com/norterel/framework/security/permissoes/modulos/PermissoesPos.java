/*
 * Holds two fixed permission groups of two EnumPermissoes constants each, with no methods and no
 * state beyond these arrays.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import static br.com.norterel.framework.security.menu.EnumPermissoes.*;

import br.com.norterel.framework.security.menu.EnumPermissoes;

public final class PermissoesPos 
{
   public static final EnumPermissoes[] blocoAmbienteForm      = {_90102, _90103};
   public static final EnumPermissoes[] blocoAtendimentoForm   = {_90202, _90203};
   
}
