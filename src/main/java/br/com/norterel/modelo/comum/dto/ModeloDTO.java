package br.com.norterel.modelo.comum.dto;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The type Modelo dto.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModeloDTO implements Serializable, Cloneable {

    private static final long serialVersionUID = 7663577602290991016L;
    private Long id;
    private String nome;

    /**
     * Instantiates a new Modelo dto.
     *
     * @param id the id
     */
    public ModeloDTO(Long id) {
        this.id = id;
    }

    /**
     * Instantiates a new Modelo dto.
     *
     * @param id   the id
     * @param nome the nome
     */
    public ModeloDTO(Long id, String nome) {
        this.id = id;
        this.nome = nome;
    }

    /**
     * Object.clone copies the field references, so subclass fields are shared, not duplicated.
     * Cloneable is implemented, so this never throws for these classes.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * From entidade modelo dto.
     *
     * @param entidadeBase the entidade base
     * @return the modelo dto
     */
    public static ModeloDTO fromEntidade(EntidadeBase entidadeBase) {
        // The id passes through toString, so any id type whose text is a decimal integer works.
        // Non-numeric text throws NumberFormatException, and a null entity or id throws
        // NullPointerException. nome is not copied.
        return new ModeloDTO(Long.parseLong(entidadeBase.getId().toString()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing getClass means a parent instance never equals a subclass instance, even when
        // id and nome match. Subclass fields are never compared.
        if (o == null || getClass() != o.getClass())
            return false;
        ModeloDTO modeloDTO = (ModeloDTO) o;
        return Objects.equals(id, modeloDTO.id) &&
                Objects.equals(nome, modeloDTO.nome);
    }

    @Override
    public int hashCode() {
        // This hashes the same two fields that equals compares, so the two stay consistent.
        return Objects.hash(id, nome);
    }

}
